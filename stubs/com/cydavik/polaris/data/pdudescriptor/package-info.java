// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): the descriptor's classes, bound to XML by their fields.
@XmlAccessorType(XmlAccessType.FIELD)
package com.cydavik.polaris.data.pdudescriptor;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
