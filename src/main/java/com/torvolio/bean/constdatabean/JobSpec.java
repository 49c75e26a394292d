package com.torvolio.bean.constdatabean;

import java.io.Serializable;

/** Value type of a StaticDataBean table; no field of it is read. */
public class JobSpec implements Serializable {
}
