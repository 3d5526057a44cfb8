import javax.microedition.lcdui.Image;

/**
 * One entry of ItemListCanvas: the label, plus the icon drawn when it is selected.
 */
class ListItem
{
		public String title;        //the title of the item
		public Image image = null;  //its icon
}
