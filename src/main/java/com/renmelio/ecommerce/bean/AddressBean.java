package com.renmelio.ecommerce.bean;

import java.io.Serializable;

/** A delivery address of the user; is_default "1" marks the one orders take first. */
public class AddressBean implements Serializable {
    public String address_id;
    public String consignee;
    public String mobile;
    public String province_info;
    public String city_info;
    public String district_info;
    public String address;
    public String is_default;
}
