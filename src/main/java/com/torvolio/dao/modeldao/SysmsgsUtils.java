/*
 * Builds the list of system messages shown to the user. filterMsgs skips four message types,
 * appends unseen messages to the given list, and adds a built-in welcome message at the end.
 * MsgComp orders messages newest first by their date field.
 */
package com.torvolio.dao.modeldao;

import com.torvolio.application.PipaApp;
import com.torvolio.bean.messagebean.MessageData;
import com.torvolio.bean.messagebean.MessageIntro;
import com.torvolio.dao.db.Dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SysmsgsUtils {

    private static Dao msgDao = Dao.create(PipaApp.getInstance());

    /**
     * The filtered list is mutated and returned. Messages whose type is connection, interview,
     * jobrecommend or connrecommend are skipped, and List.contains drops duplicates.
     */
    public static ArrayList<MessageIntro> filterMsgs(ArrayList<MessageIntro> filtered,
            ArrayList<MessageIntro> msgs) {
        if (filtered == null) {
            filtered = new ArrayList<MessageIntro>();
        }

        MessageIntro msg = null;
        MessageIntro localMsg = obtainMsg();

        if (msgs == null) {
            // With a null input, the welcome message is appended without a contains check.
            filtered.add(localMsg);
        } else {
            for (int i = 0; i < msgs.size(); i++) {
                msg = msgs.get(i);
                if (msg.type.equals("connection") || msg.type.equals("interview")
                        || msg.type.equals("jobrecommend") || msg.type.equals("connrecommend")) {
                    continue;
                }

                if (!filtered.contains(msg)) {
                    filtered.add(msg);
                }
            }

            if (!filtered.contains(localMsg)) {
                filtered.add(filtered.size(), localMsg);
            }

        }


        // Sorts the incoming msgs list, not the returned one, so the result keeps insertion order.
        if (msgs != null) {
            sortMsgs(msgs);
        }
        
        return filtered;
    }

    public static void sortMsgs(ArrayList<MessageIntro> msgs) {
        Collections.sort(msgs, new MsgComp());
    }

    public static MessageIntro obtainMsg() {
        MessageIntro sysMsg = new MessageIntro();
        sysMsg.type = "boardcast";
        sysMsg.subject = "Hi，欢迎来到走进职场";
        sysMsg.message = "Hi，欢迎来到走进职场APP，我们专注于让求职者与HR面对面找工作。遇到问题可以随时告诉小秘书，联系邮箱：support@mail.example欢迎你来我们的Q群交流：100000000";
        sysMsg.data = new MessageData();
        sysMsg.data.data = "欢迎来到走进职场";
        // A date of 0 makes the welcome message sort after every message with a positive date.
        sysMsg.date = 0;

        return sysMsg;
    }

    protected static class MsgComp implements Comparator<MessageIntro> {

        @Override
        public int compare(MessageIntro lhs, MessageIntro rhs) {
            // 按时间倒序
            return lhs.date > rhs.date ? -1 : (lhs.date < rhs.date ? 1 : 0);
        }

    }

}
