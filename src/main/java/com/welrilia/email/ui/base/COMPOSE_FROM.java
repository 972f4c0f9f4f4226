/*
 * Two compose entry points, each with the integer code getType returns.
 */
package com.welrilia.email.ui.base;

public enum COMPOSE_FROM {
  MAIL_DETAIL(0), LIST_MAIL(1);

  private int type;

  COMPOSE_FROM(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
