/*
 * Exposes one permission name as a compile-time constant under the nested permission class.
 */
package com.vellalor.driver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String driver = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.kuaibangzhushou.driver";
  }
}
