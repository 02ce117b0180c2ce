/*
 * One answering camera: serial and type from its reply, sender IP, and a per-process id from
 * FunSupport; only devIp is public.
 */
package com.cynovex.func.lib.funsdk.support.models;

public class FunDevice {
  public String devIp;
  private String devSn;
  private int id;
  private String devType;

  public FunDevice(String devSn, String devIp, int id, String devType) {
    this.devSn = devSn;
    this.devIp = devIp;
    this.id = id;
    this.devType = devType;
  }

  public String getDevSn() { return devSn; }

  public int getId() { return id; }

  public String getDevType() { return devType; }
}
