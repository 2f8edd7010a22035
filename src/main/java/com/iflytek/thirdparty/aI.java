/*
 * Relays every a(text, code) call unchanged to aF.access$9200, together with the stored aF.
 */
package com.iflytek.thirdparty;

// Forwards callbacks to the owning aF instance.
final class aI
  implements aD
{
  /**
   * Set once in the constructor and passed along on every forwarded call.
   */
  final aF a;

  aI(aF owner)
  {
    this.a = owner;
  }
  
  @Override
  public final void a(String text, int code)
  {
    aF.access$9200(this.a, text, code);
  }
}
