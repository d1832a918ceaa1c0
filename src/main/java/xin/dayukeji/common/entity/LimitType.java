/*
 * Two limit kinds, CUSTOMER and IP, carrying no other data.
 */
package xin.dayukeji.common.entity;

public enum LimitType {

    CUSTOMER,
    IP,

}
