/*
 * Serves as the base for a SQLite-backed content provider that wraps writes in a database
 * transaction and holds change notifications until that transaction ends. Subclasses supply the
 * open helper and the real insert, update and delete logic, and record the URIs they touch with
 * addPendingUri. notifyPendingChanges then sends one notification per distinct URI. applyBatch
 * marks the current thread as in a batch, so the single-row methods reached through each operation
 * run inside the batch's one transaction instead of opening their own.
 */
package com.ixlerel.dev18147.app818463;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class SQLiteContentProvider extends ContentProvider {

	SQLiteOpenHelper openHelper;
	/**
	 * Last writable database obtained; it is reassigned at the start of each non-batch write, bulk
	 * insert and batch.
	 */
	protected SQLiteDatabase database;

	/**
	 * Per-thread flag, true only while applyBatch runs on that thread; writes on other threads
	 * still get their own transactions.
	 */
	private final ThreadLocal<Boolean> inBatch = new ThreadLocal<Boolean>();

	private Set<Uri> pendingUris;


	/**
	 * An unset ThreadLocal returns null, so the null check avoids unboxing a missing value.
	 */
	private boolean isInBatch() {
		return inBatch.get() != null && inBatch.get();
	}

	/**
	 * Copies and clears the set under its lock, then notifies outside it, so other threads' adds
	 * aren't blocked by resolver calls; a URI added twice before a flush is notified once.
	 */
	private void notifyPendingChanges() {
		Set<Uri> uris;
		synchronized (pendingUris) {
			uris = new HashSet<>(pendingUris);
			pendingUris.clear();
		}
		final ContentResolver contentResolver = getContext().getContentResolver();
		for (Uri uri : uris) {
			contentResolver.notifyChange(uri, null, false);
		}
	}

	public abstract SQLiteOpenHelper createOpenHelper(Context context);

	public abstract int updateInternal(Uri uri, ContentValues values, String selection, String[] selectionArgs);

	public abstract Uri insertInternal(Uri uri, ContentValues values);

	public abstract int deleteInternal(Uri uri, String selection, String[] selectionArgs);

	@Override
	public boolean onCreate() {
		openHelper = createOpenHelper(getContext());
		// addPendingUri and notifyPendingChanges lock on this set, so writes need onCreate to have
		// run first.
		pendingUris = new HashSet<>();
		return true;
	}

	protected final void addPendingUri(Uri uri) {
		synchronized (pendingUris) {
			pendingUris.add(uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int result;
		// Outside a batch the write gets its own transaction. If updateInternal throws,
		// endTransaction rolls back and the notify step is skipped, leaving the URIs pending.
		if (!isInBatch()) {
			database = openHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				result = updateInternal(uri, values, selection, selectionArgs);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			notifyPendingChanges();
		} else {
			// Inside applyBatch, the batch's transaction and its final notify cover this call.
			result = updateInternal(uri, values, selection, selectionArgs);
		}

		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result;
		if (!isInBatch()) {
			database = openHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				result = insertInternal(uri, values);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			notifyPendingChanges();
		} else {
			result = insertInternal(uri, values);
		}

		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result;
		if (!isInBatch()) {
			database = openHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				result = deleteInternal(uri, selection, selectionArgs);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			notifyPendingChanges();
		} else {
			result = deleteInternal(uri, selection, selectionArgs);
		}
		return result;
	}

	/**
	 * Always opens its own transaction whatever the batch flag says, and returns the number of
	 * values passed in rather than anything insertInternal reports.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		final int numValues = values.length;
		database = openHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			for (int i = 0; i < numValues; i++) {
				insertInternal(uri, values[i]);
				// Lets waiting threads use the database between rows.
				database.yieldIfContendedSafely();
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

		notifyPendingChanges();

		return numValues;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		database = openHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			inBatch.set(true);
			final int numOperations = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[numOperations];
			int operationsSinceYield = 0;
			int numberOfYields = 0;
			for (int i = 0; i < numOperations; i++) {
				// The counter rises before the check, so with no yield-allowed operation the 500th
				// one (index 499) throws, while a batch of 499 passes.
				operationsSinceYield++;
				if (operationsSinceYield >= 500) {
					String errorMessage = "Too many content provider operations between yield points. The maximum number of operations per yield" +
							" point is 500";
					throw new OperationApplicationException(errorMessage, numberOfYields);
				}
				final ContentProviderOperation operation = operations.get(i);
				// The first operation never yields. numberOfYields counts only yields that
				// actually happened and becomes the exception's yield count.
				if (i > 0 && operation.isYieldAllowed()) {
					operationsSinceYield = 0;
					if (database.yieldIfContendedSafely(4000L)) {
						numberOfYields++;
					}
				}
				// apply receives the earlier results so back-references can be resolved.
				results[i] = operation.apply(this, results, i);
			}
			database.setTransactionSuccessful();
			return results;
		} finally {
			// Runs even on failure: the flag is cleared, uncommitted work rolls back, and any URIs
			// queued so far are still notified.
			inBatch.set(false);
			database.endTransaction();
			notifyPendingChanges();
		}
	}
}
