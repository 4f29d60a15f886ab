/*
 * Keeps the initialCapacity highest-valued objects from a stream of (object, value) pairs. Until
 * the capacity is reached, every item is kept. After that, a new item replaces the current minimum
 * only if its value is strictly greater. getTopItems returns a sorted copy, with the largest value
 * first.
 */
package com.cydevia.svndepend.projectreuse.html;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TopItems
{
    public class Item
    {
        protected Object obj;
        protected int    value;

        public Item( Object obj, int value )
        {
            this.obj = obj;
            this.value = value;
        }


        public Object getObj()
        {
            return obj;
        }


        public int getValue()
        {
            return value;
        }
    }

    protected List items;
    protected int  initialCapacity;


    public TopItems( int initialCapacity )
    {
        items = new ArrayList( initialCapacity );
        this.initialCapacity = initialCapacity;
    }


    /**
     * Worked example with capacity 3. Adding the values 5, 2 and 8 keeps all three. Adding 4 next
     * replaces 2, leaving 5, 8 and 4. Adding 4 again is then ignored, because it is not greater
     * than the minimum of 4, so ties never displace an item.
     */
    public void addItem( Object obj, int value )
    {
        if( items.size() < initialCapacity )
        {
            items.add( new Item( obj, value ) );
        }
        else
        {
            // replace the smallest item when the new value is bigger
            Item minItem = getMinimalItem();
            if( value > minItem.getValue() )
            {
                boolean isRemoved = items.remove( minItem );
                if( !isRemoved )
                    System.out.println( "not removed" );

                items.add( new Item( obj, value ) );
            }
        }

    }


    /**
     * The first item with the smallest value wins, because only a strictly smaller value replaces
     * minItem. The method returns null when the list is empty.
     */
    protected Item getMinimalItem()
    {
        Iterator iter = items.iterator();
        Item minItem = null;
        while( iter.hasNext() )
        {
            Item item = (Item)iter.next();

            if( minItem == null )
                minItem = item;
            else
            {
                if( minItem.getValue() > item.getValue() )
                    minItem = item;
            }
        }

        return minItem;
    }


    /**
     * The items are copied into a new list before sorting, so the stored order of items is not
     * changed. If there are no items, an empty list is returned.
     */
    public Collection getTopItems()
    {
        List res = new ArrayList();

        if( items.isEmpty() == false )
        {
            res.addAll( items );

            // sort by value, biggest first
            Collections.sort( res, new Comparator()
            {

                public int compare( Object o1, Object o2 )
                {
                    Item first = (Item)o1;
                    Item second = (Item)o2;

                    // A positive result when the second value is larger puts larger values first.
                    // For example, the values 5, 8 and 4 come out as 8, 5, 4.
                    return second.getValue() - first.getValue();
                }
            } );

        }
        return res;
    }

}
