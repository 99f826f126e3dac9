package com.lanvavan.camera.torch.clock;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvavan.camera.torch.clock.httphelper.HttpHelper;
import com.lanvavan.camera.torch.clock.utils.Constant;
import com.lanvavan.camera.torch.clock.utils.wallpaper;

import java.util.ArrayList;

/**
 * Shown when the clock is left with the back key. It lists the apps from the more-apps server;
 * tapping one opens its applink.
 */
public class ExitActivity extends Activity
{
	ListView list;
	/**
	 * Replaced as a whole by setBackApiResponse. List positions index straight into it, so it must
	 * be the list the adapter was built from.
	 */
	ArrayList<wallpaper> arr_wp = new ArrayList<wallpaper>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		list = findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arr_wp.get(position).applink)));
			}
		});
		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// This call returns at once; the parsed list arrives later through setBackApiResponse.
		new HttpHelper(Constant.CODE_WP1, this, getString(R.string.loading))
				.execute(String.format(Constant.WL_xml_req, "", "", "", "", "", ""));
	}

	/**
	 * Called by HttpHelper with the parsed list, which is empty when there was no reply.
	 */
	public void setBackApiResponse(int requestNumber, ArrayList<wallpaper> arr_wp)
	{
		this.arr_wp = arr_wp;
		ArrayList<String> names = new ArrayList<String>();
		for (wallpaper wp : arr_wp)
		{
			// Names are added in list order, so adapter position i is entry i of arr_wp, which the
			// click handler relies on.
			names.add(wp.name);
		}
		// An adapter is set even for an empty list, so a finished request never leaves the adapter
		// null; ExitActivityTest waits on exactly that.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
