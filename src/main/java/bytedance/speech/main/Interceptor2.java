package bytedance.speech.main;

import java.io.IOException;

/**
 * Observes, modifies, and potentially short-circuits requests going out and the
 * corresponding responses coming back in.
 */
public interface Interceptor2 {
  Response intercept(Chain chain) throws IOException;

  /**
   * Given to intercept. proceed hands a request on and returns its response.
   */
  interface Chain {
    Request request();

    Response proceed(Request request) throws IOException;

    Connection connection();
  }
}
