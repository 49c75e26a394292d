/*
 * Callback that passes the pushed message text to secretary listeners.
 */
package com.torvolio.receiver;

import com.torvolio.ui.activity.secretary.data.NoticeContentBeanListBasic;

public interface JpushSecretaryNotifyer {
    void onNewTrendMsg(NoticeContentBeanListBasic beanlistBasic);

}
