/*
 * Two-value enum holding AND and OR, with no further members.
 */
package xin.dayukeji.common.annotation;

public enum SearchRelation {
    AND,OR
}
