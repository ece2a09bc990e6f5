package com.synevia.calbetec.beans.net;

import java.util.List;

/**
 * One page of a server list: the items and the paging fields the server sends with them.
 */
public class PageList<T> {
    private int pageNum;
    private int pageSize;
    private int nextPage;
    private int total;
    private boolean isFirstPage;
    private boolean isLastPage;
    private List<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getTotal() {
        return total;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.isLastPage = lastPage;
    }

    public List<T> getList() {
        return list;
    }
}
