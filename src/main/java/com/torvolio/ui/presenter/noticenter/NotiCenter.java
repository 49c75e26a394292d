package com.torvolio.ui.presenter.noticenter;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process message board between screens: readers register, a message is obtained, filled and
 * posted; post hands it synchronously, on the caller's thread, to every reader except the sender.
 */
public class NotiCenter {
	public static final String tag = NotiCenter.class.getSimpleName();
	private static final List<MsgReader> readers = new ArrayList<MsgReader>();

	public interface MsgReader {
		void noNewMsg(NotiMsg msg);
	}

	public enum MsgType {
		FOR_APLDJOBSNUM, FOR_RECJOBSNUM, FOR_SYSNUM, FOR_MANSNUM, FOR_SYS_REFRESH, SET_SYSNUM, TRENDS_NUM, FOR_APPLIEDJOB_REFRESH
	}

	public static class NotiMsg {
		public MsgType type;
		public int intValue;
		public int intJobFairValue;

		/** Delivers to every registered reader but from (null: to all). */
		public void post(MsgReader from) {
			List<MsgReader> targets;
			synchronized (readers) {
				targets = new ArrayList<MsgReader>(readers);
			}
			for (MsgReader reader : targets) {
				if (reader != from)
					reader.noNewMsg(this);
			}
		}
	}

	public static NotiMsg obtain() {
		return new NotiMsg();
	}

	public static void register(MsgReader reader) {
		synchronized (readers) {
			if (!readers.contains(reader))
				readers.add(reader);
		}
	}

	public static void unRegister(MsgReader reader) {
		synchronized (readers) {
			readers.remove(reader);
		}
	}

	public static void clearReaders() {
		synchronized (readers) {
			readers.clear();
		}
	}
}
