package com.torvolio.ui.presenter.common;

/** Makes the ViewHolder of a new row of a DataAdapter. */
public interface ViewHolderItemView {
	ViewHolder getItemView();
}
