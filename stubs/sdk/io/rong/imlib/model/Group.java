// Stand-in for RongCloud IMLib's io.rong.imlib.model.Group: only its type is used.
package io.rong.imlib.model;

public class Group {
}
