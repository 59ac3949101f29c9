/*
 * Wraps MIDP record stores so that each named store keeps a single record, with ID 1. saveRecord
 * adds that record to an empty store and overwrites it after that. Failures are printed or ignored
 * rather than thrown, and every opened store is closed in a finally block. loadRecord always
 * returns a buffer, which stays unfilled when reading fails.
 */
import javax.microedition.rms.RecordStore;

public final class RecordStorage
{
	/**
	 * A store that is missing or cannot be deleted is silently ignored.
	 */
	public static void deleteStore(final String recordStoreName)
	{
		try
		{
			RecordStore.deleteRecordStore(recordStoreName);
		}
		catch (Exception ex) {}
	}
	
	public static void saveRecord(final String recordStoreName, final ByteBuffer byteBuffer)
	{
		RecordStore store = null;
		try
		{
			store = RecordStore.openRecordStore(recordStoreName, true);
			// In a newly created store the first record added gets ID 1, which is the ID that
			// setRecord and getRecord use later.
			if (store.getNumRecords() == 0)
			{
				// The whole backing array is written, not just the used bytes.
				store.addRecord(byteBuffer.data, 0, byteBuffer.data.length);
			}
			else
			{
				store.setRecord(1, byteBuffer.data, 0, byteBuffer.data.length);
			}
		}
		catch (Exception e)
		{
			System.out.println(new StringBuffer().append("EXCEPTIE SALVARE ").append(recordStoreName).append(" ").append(e.toString()).toString());
			// A failed save is only printed; callers get no signal that it failed.
			return;
		}
		finally
		{
			if (store != null)
			{
				try
				{
					store.closeRecordStore();
				}
				catch (Exception ex)
				{
				}
			}
		}
	}
	
	public static ByteBuffer loadRecord(String recordStoreName)
	{
		System.out.println(new StringBuffer().append("LOAD RMS ").append(recordStoreName).toString());
		RecordStore store = null;
		byte[] bytes = null;
		try
		{
			// The store is opened without creation, so a missing store ends up in the catch block
			// and leaves bytes null.
			store = RecordStore.openRecordStore(recordStoreName, false);
			bytes = store.getRecord(1);
		}
		catch (Exception e)
		{
			System.out.println(new StringBuffer().append("EXCEPTIE ").append(recordStoreName).append(" ").append(e.toString()).toString());
		}
		finally
		{
			if (store != null)
			{
				try
				{
					store.closeRecordStore();
				}
				catch (Exception ex)
				{
				}
			}
		}
		final ByteBuffer byteBuffer = new ByteBuffer();
		try
		{
			// When bytes is null the buffer is returned without an allocation.
			if (bytes != null)
			{
				byteBuffer.allocate(bytes.length);
				System.arraycopy(bytes, 0, byteBuffer.data, 0, bytes.length);
			}
		}
		catch (Exception ex)
		{
		}
		return byteBuffer;
	}
	
	public static boolean hasRecord(final String recordStoreName)
	{
		// listRecordStores returns null when the suite has no stores.
		final String[] storeNames = RecordStore.listRecordStores();
		if (storeNames == null)
		{
			return false;
		}
		for (int i = 0; i < storeNames.length; ++i)
		{
			if (recordStoreName.equals(storeNames[i]))
			{
				return true;
			}
		}
		return false;
	}
}
