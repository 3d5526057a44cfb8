/*
 * Parses a resource of "#key:value" entries into two parallel vectors and looks values up by key,
 * ignoring case. For example, "#Name:Durga\n#age:5" yields the keys "name" and "age" with the
 * values "Durga" and "5". Newlines inside a value are dropped.
 */
import java.io.DataInputStream;
import java.util.Vector;

public final class KeyValueTable
{
	Vector keys=new Vector();
	Vector values=new Vector();

	public KeyValueTable (String f)
	{
		DataInputStream in=null;
		try
		{
			in=new DataInputStream(this.getClass().getResourceAsStream(f));
			int ch=in.read();
			while (ch!=-1)
			{
				String key="";
				String value="";
				while (ch!=-1 && ch!='#')
					ch=in.read();
				ch=in.read();
				while (ch!=-1 && ch!=':' && ch!='\n' && ch!='#')
				{
					key=key+(char)ch;
					ch=in.read();
				}
				// An entry with a blank key is skipped; the outer loop then discards text up to
				// the next '#'.
				if (key.trim().length()>0)
				{
					ch=in.read();
					while (ch!=-1 && ch!='#')
					{
						if (ch!='\n')
							value=value+(char)ch;
						ch=in.read();
					}
					keys.addElement(key.toLowerCase().trim());
					values.addElement(value.trim());
				}
			}
	    }
	    catch (Exception e)
	    {
		    e.printStackTrace();
	    }
	    finally
	    {
		    try
		    {
			    in.close();
		    }
		    catch (Exception e) {}
	    };
	}

	public final String lookup(String k)
	{
		try
		{
			// An absent key gives indexOf -1, elementAt throws, and null is returned. With
			// duplicate keys the first one wins. The argument is lowercased but not trimmed.
			return (String)values.elementAt(keys.indexOf(k.toLowerCase()));
		}
		catch (Exception e)
		{
			return null;
		}
	}

}
