/*
 * Applies form-style URL decoding and encoding in UTF-8, so a space encodes as '+'. Any checked
 * exception is rethrown unchecked through the generic cast, so callers need no throws clause.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;


import java.net.URLDecoder;
import java.net.URLEncoder;

public final class FormObjConverterFactoryKt {
   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static final String decode(String value) {
      try {
         return URLDecoder.decode(value, "utf-8");
      } catch (Exception e) {
         throw rethrow(e);
      }
   }

   static final String encode(String value) {
      try {
         return URLEncoder.encode(value, "utf-8");
      } catch (Exception e) {
         throw rethrow(e);
      }
   }
}
