package com.base.app.fragment;

import com.base.bean.FunnyContent;
import com.base.tools.SQLiteManager;

import java.util.List;

/**
 * Video feed (source 1): the picture feed with the video page query.
 */
public class IndexVideoFragment extends IndexPicFragment {

    @Override
    protected List<FunnyContent> queryPage(int nPageNum, int nPageSize) {
        return SQLiteManager.queryFunnyContentPage_vedio(nPageNum, nPageSize);
    }
}
