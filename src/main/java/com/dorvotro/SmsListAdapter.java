/*
 * Shows SMS rows with checkboxes. The constructor builds a phone-number-to-contact-name map.
 * loadMessages turns the cursor into rows and titles them from that map. applyFilter narrows or
 * rebuilds the visible list. getView binds a row, highlights the filter text and records each
 * checkbox's position in checkedMap. The selection methods act only on visible rows.
 */
package com.dorvotro;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.Contacts;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter over SmsListItem rows built from an SMS cursor. items is the visible list shared with
 * ArrayAdapter. allItems keeps every loaded row so that a wider filter can be rebuilt from it.
 */
final class SmsListAdapter extends ArrayAdapter
{

   /**
    * list becomes both the ArrayAdapter's data and items, so what items holds is what getItem and
    * getView see.
    */
   SmsListAdapter(Context context, Cursor cursor, List list)
   {
      super(context, R.layout.sms_list_item, list);
      // The filter starts as SmsListFilterType_Unkonwn with empty text, so the first applyFilter
      // rebuilds unless that same type is passed.
      filter = new FilterState(this, (byte)0);
      this.cursor = cursor;
      items = list;
      allItems = new ArrayList();
      inflater = LayoutInflater.from(context);
      this.context = context.getApplicationContext();
      checkedMap = new HashMap();
      resolver = this.context.getContentResolver();
      // Contact names are read once here, so contacts added later are not seen by this adapter.
      loadContactNames();
   }

   private void loadContactNames()
   {
      // First pass: maps each person _id to that person's name.
      HashMap hashmap = new HashMap();
      Cursor cursor = resolver.query(Contacts.People.CONTENT_URI, new String[] {
         "_id", "name"
      }, null, null, null);
      if(cursor != null)
      {
         if(cursor.moveToFirst())
         {
            do
            {
               int id = cursor.getInt(0);
               String name = cursor.getString(1);
               hashmap.put(Integer.valueOf(id), name);
            } while(cursor.moveToNext());
         }
         cursor.close();
      }
      phoneNames = new HashMap();
      // Second pass: maps each phone number string to its owner's name. A number whose person is
      // missing maps to null, and a number seen twice keeps the name read last.
      cursor = resolver.query(Contacts.Phones.CONTENT_URI, new String[] {
         "person", "number"
      }, null, null, null);
      if(cursor != null)
      {
         if(cursor.moveToFirst())
         {
            do
            {
               String name = (String)hashmap.get(Integer.valueOf(cursor.getInt(0)));
               String number = cursor.getString(1);
               phoneNames.put(number, name);
            } while(cursor.moveToNext());
         }
         cursor.close();
      }
   }

   public final short loadMessages()
   {
      // An empty or null cursor returns without clearing, so the previous rows stay.
      if(cursor != null && cursor.moveToFirst())
      {
         items.clear();
         allItems.clear();
         do
         {
            int i = cursor.getColumnIndex("body");
            String body = cursor.getString(i);
            i = cursor.getColumnIndex("address");
            String address = cursor.getString(i);
            i = cursor.getColumnIndex("date");
            long date = cursor.getLong(i);
            i = cursor.getColumnIndex("_id");
            // i is reused here to hold the row's _id value.
            i = cursor.getInt(i);
            int j = cursor.getColumnIndex("type");
            int type = cursor.getInt(j);
            String prefix;
            // Only type 2 rows get the prefix, which later goes in front of the title.
            if(type != 1 && type == 2)
            {
               prefix = "(\u6211 to )";
            } else
            {
               prefix = null;
            }
            cursor.getColumnIndex("person");
            String name;
            if(address == null)
            {
               name = null;
            } else
            {
               // strip the number prefixes before looking up the contact name
               String number = address;
               if(address.contains("+"))
               {
                  // Any address containing "+" loses its first three characters before lookup.
                  number = address.substring(3);
               }
               if(address.contains("12520"))
               {
                  // The 5-character strip applies to the already-shortened number. Example:
                  // "+0012520555" becomes "12520555" and then "555".
                  number = number.substring(5);
               }
               name = (String)phoneNames.get(number);
            }

            // title is the display name.
            SmsListItem fileinfo = new SmsListItem();
            fileinfo.body = body;
            fileinfo.address = address;
            fileinfo.date = date;
            fileinfo.id = i;
            fileinfo.type = type;
            fileinfo.title = name;
            if(fileinfo.title == null)
            {
            	fileinfo.title = fileinfo.address;
            } else
            {
            	// With a known name the title is "name(address)", for example "Ann(555)". Without
            	// one it is the bare address.
            	fileinfo.title = (new StringBuilder(String.valueOf(fileinfo.title))).append("(").append(fileinfo.address).append(")").toString();
            }
            if(prefix != null)
            {
            	fileinfo.title = (new StringBuilder(String.valueOf(prefix))).append(fileinfo.title).toString();
            }
            // The same object goes into both lists, so a checked flag set through items is also
            // seen in allItems.
            items.add(fileinfo);
            allItems.add(fileinfo);
         } while(cursor.moveToNext());
      }
      return (short)0x8000;
   }

   public final short applyFilter(FilterType filtertype, String text)
   {
      List source = allItems;
      List list = items;
      boolean rebuild;
      // a narrower search of the same type filters the current results in place
      if(filtertype == filter.type && text.contains(filter.text))
      {
         rebuild = false;
      } else
      {
         rebuild = true;
      }
      if(rebuild)
      {
         list.clear();
      } else
      {
         // When narrowing, source and list are the same list, so the loop reads and removes from
         // items.
         source = items;
      }
      filter.type = filtertype;
      filter.text = text;
      int j = source.size();
      for(int k = 0; k < j; k++)
      {
         SmsListItem fileinfo = (SmsListItem)source.get(k);
         boolean matches;

         matches = false;

         // Only SmsListFilterType_All tests anything. Any other type matches nothing, which
         // empties the list on a rebuild and removes every row on a narrow.
         if(filter.type == FilterType.SmsListFilterType_All)
         {
            if(fileinfo.address != null && fileinfo.address.contains(text))
            {
               matches = true;
            }
            if(fileinfo.title != null && fileinfo.title.contains(text))
            {
               matches = true;
            }
            if(fileinfo.body != null && fileinfo.body.contains(text))
            {
               matches = true;
            }
         }
         if(matches)
         {
            if(rebuild)
            {
            	list.add(fileinfo);
            }
         } else
         if(!rebuild)
         {
            list.remove(fileinfo);
            // After a removal the next row shifts down into index k, so both j and k step back.
            // Example: removing index 2 of 5 rechecks index 2 against a size of 4.
            j--;
            k--;
         }
      }

      // Both loadMessages and applyFilter return (short)0x8000, which is -32768, on every path.
      return (short)0x8000;
   }

   /**
    * Marks only the rows currently visible in items. Rows hidden by a filter keep their flag.
    */
   public final void selectAll()
   {
      Iterator iterator = items.iterator();
      do
      {
         if(!iterator.hasNext())
        	 break;
         ((SmsListItem)iterator.next()).checked = true;
      } while(true);
   }

   public final void deselectAll()
   {
      int i = 0;
      for(int j = items.size(); i < j; i++)
      {
         ((SmsListItem)items.get(i)).checked = false;
      }

   }

   /**
    * Returns checked rows from the visible list only, in list order, as a new list.
    */
   public final List getSelectedItems()
   {
	   List list = new ArrayList();
      int i = 0;
      int j = items.size();
      for(i = 0; i < j; i++)
      {
         if(((SmsListItem)items.get(i)).checked)
         {
            list.add((SmsListItem)items.get(i));
         }
      }

      return list;
   }

   @Override
   public final View getView(int position, View view, ViewGroup viewgroup)
   {
      View itemView;
      if(view == null)
      {
         try
         {
            view = inflater.inflate(R.layout.sms_list_item, viewgroup, false);
            CheckBox checkbox = (CheckBox)view.findViewById(R.id.sms_check_box);
            // Each newly inflated row gets its own SmsCheckChangeListener bound to this adapter.
            checkbox.setOnCheckedChangeListener(new SmsCheckChangeListener(this));
            // The holder is stored in the view's tag so that recycled views skip findViewById.
            ViewHolder holder = new ViewHolder(this, (byte)0);
            holder.checkBox = checkbox;
            holder.nameView = (TextView)view.findViewById(R.id.sms_to);
            holder.bodyView = (TextView)view.findViewById(R.id.sms_body);
            view.setTag(holder);
            itemView = view;
         }
         catch(InflateException e)
         {
            itemView = view;
         }
         catch(NullPointerException e)
         {
            return view;
         }
      } else
      {
         itemView = view;
      }
      try
      {
         CheckBoxPosition checkInfo = new CheckBoxPosition();
         checkInfo.checkBox = ((ViewHolder)itemView.getTag()).checkBox;
         checkInfo.position = position;
         // checkedMap is keyed by the CheckBox. A recycled view overwrites its entry with the new
         // position, so the map holds at most one entry per checkbox, and it is updated before
         // setChecked can call the listener.
         checkedMap.put(checkInfo.checkBox, checkInfo);
         String s;

         // position indexes the filtered items list, not allItems.
         SmsListItem fileinfo = (SmsListItem)getItem(position);
         ViewHolder holder = (ViewHolder)itemView.getTag();
         holder.checkBox.setChecked(fileinfo.checked);
         holder.nameView.setTextColor(Colors.windowTextColor);
         holder.bodyView.setTextColor(Colors.windowTextColor);

         // With a non-empty filter, only the view that contains the text gets spans. The other
         // view gets plain text.
         if(!filter.text.equals(""))
         {
        	 TextView textview;

             // highlight the search text in the name if it matches there, else in the body
             if(fileinfo.title != null && fileinfo.title.contains(filter.text))
             {
                 s = fileinfo.title;
            	 textview = holder.nameView;
            	 holder.bodyView.setText(fileinfo.body);
             } else
             {
                 s = fileinfo.body;
            	 textview = holder.bodyView;
            	 holder.nameView.setText(fileinfo.title);
             }

            SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(s);
            int k = filter.text.length();
            // Only the first occurrence is highlighted.
            // Example: "hello world" with filter "wor" spans 6 to 9.
            int l = s.indexOf(filter.text, 0);
            if(l != -1)
            {
               spannablestringbuilder.setSpan(new ForegroundColorSpan(Colors.highLightTextColor), l, l + k, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               // The foreground and background spans cover the same range of the filter text's
               // length.
               spannablestringbuilder.setSpan(new BackgroundColorSpan(Colors.highLightTextColorBg), l, k + l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textview.setText(spannablestringbuilder);
         } else
         {
        	 holder.nameView.setText(fileinfo.title);
        	 holder.bodyView.setText(fileinfo.body);

         }
         // Only sent messages (type 2) are tinted; every other type clears the colour a recycled
         // view kept from its previous row.
         if(fileinfo.type != 2)
         {
        	 // Setting 0 clears to transparent, so a recycled view does not keep the tint of a
        	 // sent row.
        	 itemView.setBackgroundColor(0);

         } else
         if(fileinfo.type == 2)
         {
        	 itemView.setBackgroundColor(0xA0CACFDA);

         }
      }
      catch(NullPointerException e) { }


      return itemView;
   }

   /**
    * Every row from the last loadMessages; a rebuild in applyFilter refills items from it.
    */
   private List allItems;
   /**
    * Same list object as the ArrayAdapter's data, so it is the visible, filtered rows.
    */
   private List items;
   private FilterState filter;
   private Cursor cursor;
   private Context context;
   /**
    * Phone number string to contact name, read once at construction; values may be null.
    */
   private HashMap phoneNames;
   /**
    * CheckBox to CheckBoxPosition, updated on every getView.
    */
   HashMap checkedMap;
   private ContentResolver resolver;
   private LayoutInflater inflater;
}
