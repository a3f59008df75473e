package com.drarelin.business.main.callback;

public interface MainView {

    void setLoading(boolean show);

    void setVisible(boolean isVisible);

    void onRefresh();
}
