import javax.microedition.rms.RecordStore;

public final class RecordStorage
{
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
		RecordStore openRecordStore = null;
		try
		{
			openRecordStore = RecordStore.openRecordStore(recordStoreName, true);
			if (openRecordStore.getNumRecords() == 0)
			{
				openRecordStore.addRecord(byteBuffer.data, 0, byteBuffer.data.length);
			}
			else
			{
				openRecordStore.setRecord(1, byteBuffer.data, 0, byteBuffer.data.length);
			}
		}
		catch (Exception obj)
		{
			System.out.println(new StringBuffer().append("EXCEPTIE SALVARE ").append(recordStoreName).append(" ").append(obj.toString()).toString());
			return;
		}
		finally
		{
			if (openRecordStore != null)
			{
				try
				{
					openRecordStore.closeRecordStore();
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
		RecordStore openRecordStore = null;
		byte[] bytes = null;
		try
		{
			openRecordStore = RecordStore.openRecordStore(recordStoreName, false);
			bytes = openRecordStore.getRecord(1);
		}
		catch (Exception obj)
		{
			System.out.println(new StringBuffer().append("EXCEPTIE ").append(recordStoreName).append(" ").append(obj.toString()).toString());
		}
		finally
		{
			if (openRecordStore != null)
			{
				try
				{
					openRecordStore.closeRecordStore();
				}
				catch (Exception ex)
				{
				}
			}
		}
		final ByteBuffer byteBuffer = new ByteBuffer();
		try
		{
			if (bytes != null)
			{
				byteBuffer.allocate(bytes.length);
				System.arraycopy(bytes, 0, byteBuffer.data, 0, bytes.length);
			}
		}
		catch (Exception ex2)
		{
		}
		return byteBuffer;
	}
	
	public static boolean hasRecord(final String anotherString)
	{
		final String[] listRecordStores = RecordStore.listRecordStores();
		if (listRecordStores == null)
		{
			return false;
		}
		for (int i = 0; i < listRecordStores.length; ++i)
		{
			if (anotherString.equals(listRecordStores[i]))
			{
				return true;
			}
		}
		return false;
	}
}
