/*
 * One board post; time is kept here but not displayed by RblogAdapter.
 */
package me.melnevik.foge.model;

/**
 * One board post: name is the title line, content the decoded text.
 */
public class BlogInfo {
    public String name;
    public String content;
    public String time;
}
