/*
 * Pairs two email actions with fixed integer codes, 1 and 2, returned by getAction.
 */
package com.welrilia.email.data.entity;

public enum  ActionEmailEnum {
    MASK(1), MOVE(2);

    private int action;

    ActionEmailEnum(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
