package com.renmelio.ecommerce.event;

import com.renmelio.ecommerce.bean.AddressBean;

/**
 * An address was chosen (code 0), added (1), changed (2) or deleted (3); mAddressBean is that
 * address.
 */
public class AddrEvent {
    public int code;
    public AddressBean mAddressBean;

    public AddrEvent(int code, AddressBean addressBean) {
        this.code = code;
        this.mAddressBean = addressBean;
    }
}
