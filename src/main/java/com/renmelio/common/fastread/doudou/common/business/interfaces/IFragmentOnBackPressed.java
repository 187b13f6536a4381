/*
 * Lets a fragment consume back presses and report its tag.
 */
package com.renmelio.common.fastread.doudou.common.business.interfaces;


public abstract interface IFragmentOnBackPressed {
  public abstract boolean onBackPressed();
  
  public abstract String getFragmentTag();
}
