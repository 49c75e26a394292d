package com.torvolio.bean.jobbean;

/** A company; declared by the web page bridge, no field of it is read. */
public class CompanyBean {
}
