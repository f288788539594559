/*
 * Immutable menu entry: a display name plus a numeric id that identifies the action.
 */
package com.brideria.shortvideo.bean;

/** 更多菜单的一项：名称和动作 id */
public class MyDialogBean {

    private String name;
    private int id;

    public MyDialogBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
