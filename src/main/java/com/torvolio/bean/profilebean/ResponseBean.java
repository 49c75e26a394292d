package com.torvolio.bean.profilebean;

/** Reply of a profile save; its callers read the raw JSON text only. */
public class ResponseBean {
}
