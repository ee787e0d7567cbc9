/*
 * Binds each ContactState to a name and one action label. Contacts whose user id parses to a
 * number above 0 get a red "add friend" action that calls addFriend(userId, cupNo). All others get
 * a gray "invite" action that calls inviteFriend(phone). The listener is optional and set
 * afterwards; clicks do nothing while it is null.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.ContactState;

import java.util.List;

public class ContactStateAdapter extends EFrameArrayAdapter<ContactState> {
	private IFInviteFriendListener inviteFriendListener = null;

	public ContactStateAdapter(Context context, int resource,
			List<ContactState> objects) {
		super(context, resource, objects);
	}

	public void setInviteFriendListener(
			IFInviteFriendListener inviteFriendListener) {
		this.inviteFriendListener = inviteFriendListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when given, but without a holder, so both child views are looked up
		// on every bind.
		View itemView = null;
		if (convertView == null) {
			itemView = LayoutInflater.from(getContext()).inflate(resourceId,
					null);
		} else {
			itemView = convertView;
		}
		final ContactState contactState = getItem(position);

		TextView contactName = (TextView) itemView
				.findViewById(R.id.contactName);
		TextView option = (TextView) itemView.findViewById(R.id.option);

		contactName.setText(contactState.getUserName());

		// userId must be numeric or parseInt throws; for example "0" or "-1" falls to the invite
		// branch.
		if (Integer.parseInt(contactState.getUserId()) > 0) {

			option.setText(R.string.add_new_friend);
			option.setTextColor(inputContext.getResources().getColor(
					R.color.color_red));
			// A new listener is attached on each bind and captures this position's contactState,
			// so a recycled row acts on its current contact.
			option.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (inviteFriendListener != null) {
						inviteFriendListener.addFriend(
								contactState.getUserId(),
								contactState.getCupNO());
					}
				}
			});
		} else {
			option.setText(R.string.invite_friend);
			option.setTextColor(inputContext.getResources().getColor(
					R.color.color_gray_1));
			option.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (inviteFriendListener != null) {
						inviteFriendListener.inviteFriend(contactState
								.getPhoneNO());
					}
				}
			});
		}
		return itemView;
	}

	public interface IFInviteFriendListener {
		public void inviteFriend(String toTel);

		public void addFriend(String userId, String cupNo);
	}
}
