/*
 * A plain medal record. MedalActivity sets status to 2 when the medal is earned and to 0 when it
 * is not.
 */
package com.walker.app.core.model;

public class MedalInfo {
    public int id;
    public String label;
    public String content;
    public int target;
    public int status;
    public int icon;
    public int position;
}
