package xin.dayukeji.common.annotation;

public enum Ops {
	// ==
    EQUAL,
    // !=
    NOT,
    // %%
    LIKE,
    // 左%%
    ALL_LIKE,
    // in
    IN,
    // unknown
    UNKNOWN,
    // DESC
    DESC,
    // ASC
    ASC;
}
