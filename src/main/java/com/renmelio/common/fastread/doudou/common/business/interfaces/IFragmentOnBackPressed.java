package com.renmelio.common.fastread.doudou.common.business.interfaces;

import c.l_2;

@l_2(a = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", b = {
"Lcom/renmelio/common/fastread/doudou/common/business/interfaces/IFragmentOnBackPressed;",
"", "getFragmentTag", "", "onBackPressed", "", "common_base_lib_release"
})
public abstract interface IFragmentOnBackPressed {
  public abstract boolean onBackPressed();
  
  public abstract String getFragmentTag();
}
