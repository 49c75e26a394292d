package com.torvolio.ui.adapter;

/**
 * 推荐人脉列表：应用中只有 VisitorsAdapter 借用它的类名作日志标签。
 */
public class AdapterRecmans {
}
