/*
 * A SAX handler that builds one UpdateInfo from update XML. startDocument creates a fresh
 * UpdateInfo, Item start and end tags switch inItem on and off, characters buffers text only while
 * inside an Item, and each recognised closing child inside an Item stores the trimmed buffer into
 * its field and empties the buffer. getInfo returns null until startDocument has run.
 */
package com.dortarex.MobiShield.AntiVirus;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/***
 * UpdateXmlHandler 更新信息的 XML 解析器。
 */
public final class UpdateXmlHandler extends DefaultHandler {
	// 更新信息
	private UpdateInfo info = null;
	private boolean inItem = false;
	private StringBuffer textBuffer = new StringBuffer();

	// 构造函数
	public UpdateXmlHandler() {
	}

	// 获取更新信息结果
	public final UpdateInfo getInfo() {
		return this.info;
	}

	/***
	 * 字符数据处理
	 * 字符在每次变化时
	 * */
	public final void characters(char ch[], int start, int length) {
		if (this.inItem) {
			// Text is collected rather than stored at once because SAX may split one element's
			// content over several characters calls.
			textBuffer.append(ch, start, length);
		}
	}

	/***
	 * 文件尾处理
	 * 文档结束触发
	 * */
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

	/***
	 * 元素尾处理
	 * 元素结束时触发
	 * */
	public final void endElement(String uri, String localName, String qName) {
		// Tags are matched by localName, which SAX fills only when the parser is namespace-aware;
		// several Item elements write into the same UpdateInfo, so the last value of each field
		// wins.
		if (localName.equals("Item")) {
			this.inItem = false;
		} else if (localName.equals("lastver")) {
			if (this.inItem) {
				// The buffer also holds whitespace between child elements, which trim() strips
				// before storing.
				info.setLastVersion(textBuffer.toString().trim());
				textBuffer.setLength(0);
			}
		} else if (localName.equals("URL")) {
			if (this.inItem) {
				info.setUrl(textBuffer.toString().trim());
				textBuffer.setLength(0);
			}
		} else if (localName.equals("infoen")) {
			if (this.inItem) {
				info.setInfoEn(textBuffer.toString().trim());
				textBuffer.setLength(0);
			}
		} else if (localName.equals("infozh")) {
			if (this.inItem) {
				info.setInfoZh(textBuffer.toString().trim());
				textBuffer.setLength(0);
			}
		} else if (localName.equals("updescen")) {
			if (this.inItem) {
				info.setUpdateDescEn(textBuffer.toString().trim());
				textBuffer.setLength(0);
			}
		} else if (localName.equals("updesczh")) {
			if (this.inItem) {
				info.setUpdateDescZh(textBuffer.toString().trim());
				textBuffer.setLength(0);
			}
		} else if (localName.equals("ismustup")) {
			if (this.inItem) {
				info.setMustUpdate(textBuffer.toString().trim());
				textBuffer.setLength(0);
			}
		}
	}

	/***
	 * 文档开始事件
	 * 文档开始触发
	 * */
	public final void startDocument() {
		this.info = new UpdateInfo();
	}

	/***
	 * 元素开始处理
	 * 元素开始时触发
	 * */
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (localName.equals("Item")) {
			this.inItem = true;
		}
	}
}
