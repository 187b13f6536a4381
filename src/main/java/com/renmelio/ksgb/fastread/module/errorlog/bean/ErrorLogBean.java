package com.renmelio.ksgb.fastread.module.errorlog.bean;

/**
 * The log server's answer to an error report (nothing beyond the status is read).
 */
public class ErrorLogBean {
}
