/*
 * Two page options, NO_CHANGE and POJO_NAME_PREFIX, with no other data.
 */
package xin.dayukeji.common.entity;

public enum PageType {
    NO_CHANGE,
    POJO_NAME_PREFIX
}
