/*
 * Lets the user create an account group from a name and a parent group, and saves it through
 * DBHandler. The save button and both text fields share this activity as their click listener.
 * Tapping the parent field opens a searchable list of the groups already in the database. Tapping
 * save checks that both fields are filled, rejects a name that already exists, then inserts the
 * row and clears the form. A new DBHandler is created for each database call.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Utils;

public class AddGroup extends Activity implements android.view.View.OnClickListener
{

	private EditText edtGroupNameCreateGroup,edtUnderGroupCreateGroup;
	private Button btnSave;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group);
		setWidgetReference();
		bindWidgetEvents();
				
		
		
	}
	private void bindWidgetEvents()
	{
		btnSave.setOnClickListener(this);
		edtGroupNameCreateGroup.setOnClickListener(this);
		edtUnderGroupCreateGroup.setOnClickListener(this);
	}
	private void setWidgetReference()
	{
		edtGroupNameCreateGroup=(EditText)findViewById(R.id.edtGroupNameCreateGroup);
		edtUnderGroupCreateGroup=(EditText)findViewById(R.id.edtUnderGroupCreateGroup);
		btnSave=(Button)findViewById(R.id.btnSaveCreateLedger);
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v==btnSave)
		{
			// Because of &&, the parent field is only checked after the group name passes its
			// check.
			if(!Utils.isEmptyEditText(edtGroupNameCreateGroup, "Please enter group name") 
			&& !Utils.isEmptyEditText(edtUnderGroupCreateGroup, "Please select group"))
			{
				// The name is passed exactly as typed, with no trimming, to the existence check.
				if(new DBHandler(AddGroup.this).isGroupExist(edtGroupNameCreateGroup.getText().toString()))
					Toast.makeText(AddGroup.this, "Group already exists", Toast.LENGTH_LONG).show();
				else
				{
					new DBHandler(AddGroup.this).createGroup(getContentValues());
					// The form is cleared only after the insert call returns.
					clearForm();
					Toast.makeText(AddGroup.this, "New group created", Toast.LENGTH_LONG).show();
				}
			}
		}
		if(v==edtUnderGroupCreateGroup)
		{
			// The list is rebuilt from the database on every tap, so a group saved a moment ago
			// appears the next time the parent field is tapped.
			ArrayAdapter adapter = new ArrayAdapter(this, 
                    android.R.layout.simple_dropdown_item_1line, 
                    new DBHandler(AddGroup.this).getAllGroups());
			Utils.showSearcDialog(adapter, edtUnderGroupCreateGroup, AddGroup.this);
		}
		
	}
	private void clearForm()
	{
		edtGroupNameCreateGroup.setText("");
		edtUnderGroupCreateGroup.setText("");
	}
	
	/**
	 * Maps the form to the group_name and parent columns; the parent is stored as the chosen
	 * group's name text.
	 */
	private ContentValues getContentValues()
	{
		ContentValues cv=new ContentValues();
		cv.put("group_name", edtGroupNameCreateGroup.getText().toString());
		cv.put("parent", edtUnderGroupCreateGroup.getText().toString());
		return cv;
	}
}
