/*
 * Fixed charm with no slots and ten points in the skill whose name is looked up in KEI_NAME.
 */
package common;

import parser.Charm;
import parser.MHMaster;

/**
 * イベント配信の自動防御のお守り（スロットなし、自動防御+10）
 */
public class JidoCharm extends Charm {

	public JidoCharm() {
		super("闘士の護石", 0, new int[][] { { MHMaster.KEI_NAME.indexOf("自動防御"), 10 } });
	}
}
