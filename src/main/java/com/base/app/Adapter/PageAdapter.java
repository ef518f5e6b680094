package com.base.app.Adapter;

import java.util.List;

/**
 * What a paged list calls on its adapter: the rows shown so far, the footer state and the next page.
 */
public interface PageAdapter<T>
{
    int getItemCount();

    int getRealLastPosition();

    boolean isFadeTips();

    void resetDatas();

    void updateList(List<T> lists, boolean hasMore);
}
