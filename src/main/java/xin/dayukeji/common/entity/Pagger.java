/*
 * Paging input with a 1-based page and a per-page count, each at least 1 when bean validation
 * runs. The pagger methods turn them into zero-based PageRequest objects, and toString prints the
 * object as JSON.
 */
package xin.dayukeji.common.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

import javax.validation.constraints.Min;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class Pagger extends Page implements Serializable {

    @Min(value = 1, message = "页数不能小于1")
    protected Integer page;

    /**
     * A plain flag set only through setPageIsNull; nothing here derives it from page.
     */
    protected boolean pageIsNull = false;

    @Min(value = 1, message = "每页个数不能小于1")
    protected Integer count;

    protected boolean countIsNull = false;

    public Pageable pagger(Sort sort) {
        // Both page and count are unboxed here, so both must be set. For example, page 3 with
        // count 20 gives PageRequest.of(2, 20, sort).
        return PageRequest.of(page - 1, count, sort);
    }

    public Pageable pagger() {
        return PageRequest.of(page - 1, count);
    }

    public Pageable pagger(Integer page, Integer count, Sort sort) {
        // Uses the arguments and ignores this object's own fields.
        return PageRequest.of(page - 1, count, sort);
    }

    public boolean pageIsNull() {
        return pageIsNull;
    }

    public Pagger setPageIsNull(boolean pageIsNull) {
        this.pageIsNull = pageIsNull;
        return this;
    }

    public boolean countIsNull() {
        return countIsNull;
    }

    public Pagger setCountIsNull(boolean countIsNull) {
        this.countIsNull = countIsNull;
        return this;
    }

    public Integer getPage() {
        return page;
    }

    public Pagger setPage(Integer page) {
        this.page = page;
        return this;
    }

    public Integer getCount() {
        return count;
    }

    public Pagger setCount(Integer count) {
        this.count = count;
        return this;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
