/*
 * Plain mutable row holder with a no-argument constructor and a getter and setter for every
 * column, so a row can be filled one field at a time and read back the same way.
 */
package com.rc.bugprover.bean;

/**
 * 缓存表 t_cache 的一行：待发送的错误报告
 */
public class CachedLog {

    private long id;
    private String name;
    private int state;
    private long time;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
