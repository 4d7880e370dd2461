/*
 * Abstract serializable base that gives each entity a response code and a message.
 */
package com.alnedex.common.net.entity;

import java.io.Serializable;

/**
 * 实体类公共类， 用到实体类都必须继承
 */
public abstract class CommonBean  implements Serializable {

    public abstract int getRespCode();

    public abstract String getMessage();
}
