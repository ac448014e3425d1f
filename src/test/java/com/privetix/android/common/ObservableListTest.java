/*
 * Checks that ObservableList tells its registered DataSetObserver once for each mutating call, and
 * only after the change is applied. It records the list's size from inside onChanged.
 */
package com.privetix.android.common;

import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObservableListTest {

	/**
	 * Sizes seen in each onChanged, in call order; a notification sent before the change would
	 * record the old size.
	 */
	private final List<Integer> sizes = new ArrayList<Integer>();

	@Test
	public void everyChangeTellsTheObserversAfterTheListChanged() {
		final ObservableList list = new ObservableList();
		list.registerObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				sizes.add(list.size());
			}
		});
		list.add("a");
		list.add(0, "b");
		list.addAll(Arrays.asList("c", "d"));
		list.addAll(1, Arrays.asList("e"));
		assertEquals(Arrays.asList("b", "e", "a", "c", "d"), Arrays.asList(list.toArray()));
		list.remove(0);
		// Removing an absent element still notifies: the expected sizes have 4 both after
		// remove(0) and after this call.
		list.remove("x");
		list.set(0, "f");
		list.removeAll(Arrays.asList("a"));
		list.retainAll(Arrays.asList("f", "c"));
		assertEquals(Arrays.asList("f", "c"), Arrays.asList(list.toArray()));
		list.clear();
		assertEquals(0, list.size());
		// one notification a change, each after the list changed
		assertEquals(Arrays.asList(1, 2, 4, 5, 4, 4, 4, 3, 2, 0), sizes);
	}
}
