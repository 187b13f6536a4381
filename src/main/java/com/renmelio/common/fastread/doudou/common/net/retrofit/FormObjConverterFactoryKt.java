package com.renmelio.common.fastread.doudou.common.net.retrofit;

import kotlin.Metadata;

import java.net.URLDecoder;
import java.net.URLEncoder;

@Metadata(
   d1 = {"\u0000\n\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\u001a\f\u0010\u0000\u001a\u00020\u0001*\u00020\u0001H\u0002\u001a\f\u0010\u0002\u001a\u00020\u0001*\u00020\u0001H\u0002\u00a8\u0006\u0003"},
   d2 = {"decode", "", "encode", "common_base_lib_release"}
)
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
