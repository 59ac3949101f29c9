// The quick game: saved in record LIFEP, its menu shows a help text instead of the lucky number
final class AltCareerScreen extends CareerScreen
{
	final String recordName()
	{
		return "LIFEP";
	}

	final Record newCareerRecord()
	{
		return new NodeListSerializerAlt();
	}

	final int menuMode()
	{
		return 1;
	}
}
