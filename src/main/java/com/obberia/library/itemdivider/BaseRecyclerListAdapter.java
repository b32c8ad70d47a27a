/*
 * Base RecyclerView adapter that keeps its items in a List and leaves creating and binding view
 * holders to subclasses. Each mutator changes mItemList, calls notifyDataSetChanged so the whole
 * list rebinds, and returns this so calls can be chained. The List constructor and setItemList
 * keep the caller's list by reference, so changes made to that list elsewhere show here without a
 * notification. The array and Collection constructors copy into a new ArrayList.
 */
package com.obberia.library.itemdivider;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    protected List<T> mItemList;

    public BaseRecyclerListAdapter()
    {
        mItemList = new ArrayList<>();
    }

    public BaseRecyclerListAdapter(List<T> itemList)
    {
        mItemList = new ArrayList<>();
        if (itemList == null)
        {
            throw new IllegalArgumentException("don't pass null in");
        }
        // Keeps the caller's list itself, not a copy. Mutators therefore change it, and add or
        // remove throw if it is unmodifiable.
        mItemList = itemList;
    }

    public BaseRecyclerListAdapter(T[] items)
    {
        mItemList = new ArrayList<>();
        if (items == null)
        {
            throw new IllegalArgumentException("don't pass null in");
        }
        // Copies the elements, so the fixed-size view returned by Arrays.asList is never held.
        mItemList.addAll(Arrays.asList(items));
    }

    public BaseRecyclerListAdapter(Collection<T> items)
    {
        mItemList = new ArrayList<>();
        if (items == null)
        {
            throw new IllegalArgumentException("don't pass null in");
        }
        mItemList.addAll(items);
    }

    @Override
    public int getItemCount()
    {
        return mItemList.size();
    }

    public List<T> getItemList()
    {
        return mItemList;
    }

    /**
     * Unlike the constructors, this accepts null, after which getItemCount and every other method
     * that reads the list throw NullPointerException.
     */
    public void setItemList(List<T> itemList)
    {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size-1.
     */
    public T getItem(int position)
    {
        return mItemList.get(position);
    }

    public BaseRecyclerListAdapter<T, VH> add(T object)
    {
        mItemList.add(object);
        notifyDataSetChanged();
        return this;
    }

    public BaseRecyclerListAdapter<T, VH> addAll(T[] items)
    {
        mItemList.addAll(Arrays.asList(items));
        notifyDataSetChanged();
        return this;
    }

    public BaseRecyclerListAdapter<T, VH> addAll(Collection<T> items)
    {
        mItemList.addAll(items);
        notifyDataSetChanged();
        return this;
    }

    public BaseRecyclerListAdapter<T, VH> add(int index, T object)
    {
        mItemList.add(index, object);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Later items shift down by one. With T as Integer, remove(5) picks this index overload rather
     * than remove(T).
     */
    public BaseRecyclerListAdapter<T, VH> remove(int index)
    {
        mItemList.remove(index);
        notifyDataSetChanged();
        return this;
    }

    public BaseRecyclerListAdapter<T, VH> remove(T object)
    {
        // Removes only the first element that equals the argument. If none matches, the list stays
        // the same but a full refresh is still sent.
        mItemList.remove(object);
        notifyDataSetChanged();
        return this;
    }

    public BaseRecyclerListAdapter<T, VH> clear()
    {
        mItemList.clear();
        notifyDataSetChanged();
        return this;
    }
}
