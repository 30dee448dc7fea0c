/*
 * Supplies the rows of the saved-account list, one row per AccountPwdInfo, each showing only its
 * account name in the TextView of the spinner layout, with rows recycled through a ViewHolder kept
 * as the row's tag.
 */
package com.ellarex.facetoface.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.AccountPwdInfo;

import java.util.List;

/** 填充账号名称适配器
 */
public class AccountAdapter extends BaseAdapter{
	private Context context;
	private List<AccountPwdInfo> accounts;

	public AccountAdapter(Context context, List<AccountPwdInfo> accounts) {
		super();
		this.context = context;
		this.accounts = accounts;
	}

	@Override
	public int getCount() {
		// The count is read from the list given to the constructor on every call, so that list
		// must not be null.
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A new row is inflated and its TextView looked up once; a recycled row reuses the holder
		// stored in its tag instead of searching again.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner, null);
			holder.accountText = (TextView) convertView
					.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder)convertView.getTag();
		}
		
		holder.accountText.setText(""+accounts.get(position).getAccount());
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView accountText;
	}
}
