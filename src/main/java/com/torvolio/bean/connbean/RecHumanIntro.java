package com.torvolio.bean.connbean;

/** A recommended contact. */
public class RecHumanIntro extends HumanResponceIntro {
}
