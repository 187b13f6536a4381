/*
 * Holds a server response's code, message and source text as public fields.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.base;

/**
 * 返回Bean
 */
public class BaseResultBean {
    public int code;
    public String message;
    public String source;
}
