/*
 * Wraps the Vocab table in a SQLiteOpenHelper: the helper fills it once from the raw list, open()
 * stores the database in db, and every query reads that field, so open() must come before any
 * query. Lookups follow WordId order, and getNextWord skips the ids already used and falls back to
 * the first word, which makes a walk through the words that wraps around.
 */
package test.mytestbuddy.IIM_CAT;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;

/**
 * The local word database. It is built on first use from res/raw/words, one word a line: WordId,
 * Word and Meaning, apart by tabs. Each query returns a Cursor already on its row.
 */
public class ConnectionAdapter_Vocab extends SQLiteOpenHelper {

	/**
	 * The trailing space lets a WHERE or ORDER BY clause be appended directly.
	 */
	private static final String COLUMNS = "SELECT WordId, Word, Meaning FROM Vocab ";
	private Context context;
	private SQLiteDatabase db;

	public ConnectionAdapter_Vocab(Context context) {
		// This is version 1 of Vocab.db; onCreate runs only when that file does not exist yet.
		super(context, "Vocab.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Vocab (WordId INTEGER PRIMARY KEY, Word TEXT, Meaning TEXT)");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.words), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;) {
				// The limit of 3 keeps any further tabs inside Meaning, so "7\tX\ta\tb" gives
				// Meaning "a\tb"; lines with fewer than two tabs are skipped.
				String[] parts = line.split("\t", 3);
				if (parts.length == 3) {
					ContentValues word = new ContentValues();
					word.put("WordId", Integer.parseInt(parts[0]));
					word.put("Word", parts[1]);
					word.put("Meaning", parts[2]);
					db.insert("Vocab", null, word);
				}
			}
		}
		catch (IOException e) {
			// onCreate cannot throw a checked exception, so the failure leaves through
			// getWritableDatabase unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Builds the database from the word list when it does not exist yet. */
	public void createDatabase() {
		getWritableDatabase();
	}

	public void open() {
		db = getWritableDatabase();
	}

	/** The first word in WordId order. */
	public Cursor getWord() {
		return first(db.rawQuery(COLUMNS + "ORDER BY WordId LIMIT 1", null));
	}

	/**
	 * The first word whose WordId is not in the comma-separated ids; the first word when every
	 * word is listed.
	 */
	public Cursor getNextWord(String ids) {
		String[] args = ids.split(",");
		// One placeholder per id keeps the ids as bound arguments: "1,2,4" gives "?,?,?".
		String marks = TextUtils.join(",", Collections.nCopies(args.length, "?"));
		Cursor cur = first(db.rawQuery(COLUMNS + "WHERE WordId NOT IN (" + marks + ") ORDER BY WordId LIMIT 1", args));
		if (cur.getCount() > 0) {
			return cur;
		}
		// Nothing left means every word was listed; the empty cursor is closed and the walk
		// restarts at the first word.
		cur.close();
		return getWord();
	}

	public Cursor getWordById(String id) {
		// An id with no match gives an empty cursor, which the caller has to check through
		// getCount.
		return first(db.rawQuery(COLUMNS + "WHERE WordId = ?", new String[] { id }));
	}

	private static Cursor first(Cursor cur) {
		// The result of moveToFirst is dropped; on an empty cursor the position stays before the
		// first row.
		cur.moveToFirst();
		return cur;
	}
}
